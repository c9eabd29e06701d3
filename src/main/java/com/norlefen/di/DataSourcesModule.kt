/*
 * Hilt module that builds each local and remote data source once per application and hands it to
 * the rest of the graph. Database-backed sources receive only a DAO taken from an injected FactsDb
 * or FactsInfoDb. Image sources also take the shared unqualified CoroutineDispatcher binding.
 * Dagger needs bindings for FactsDb, FactsInfoDb, FirebaseStorage and that dispatcher elsewhere in
 * the singleton component.
 */
package com.norlefen.di

import android.content.Context

import com.google.firebase.storage.FirebaseStorage
import com.norlefen.data.local.app.AppLocalDataSource
import com.norlefen.data.local.facts.FactImageLocalDataSource
import com.norlefen.data.local.facts.FactsIdsPositionLocalDataSource
import com.norlefen.data.local.facts.FactsInfoLocalDbDataSource
import com.norlefen.data.local.facts.FactsLocalDbDataSource
import com.norlefen.data.local.facts.factsdb.FactsDb
import com.norlefen.data.local.facts.factsinfodb.FactsInfoDb
import com.norlefen.data.remote.FactImageRemoteDataSourceInterface

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import data.remote.FactImageRemoteDataSource

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher

@Module
@InstallIn(SingletonComponent::class)
object DataSourcesModule {

    @Provides
    @Singleton
    fun provideAppLocalDataSource(
        @ApplicationContext context: Context
    ): AppLocalDataSource {
        return AppLocalDataSource(context)
    }

    @Provides
    @Singleton
    fun provideFactsLocalDbDataSource(
        factsDb: FactsDb
    ): FactsLocalDbDataSource {
        // Passing just the DAO keeps the data source tied to queries, not to the database object.
        return FactsLocalDbDataSource(factsDb.factsDao())
    }

    @Provides
    @Singleton
    fun provideFactsInfoLocalDbDataSource(
        factsInfoDb: FactsInfoDb
    ): FactsInfoLocalDbDataSource {
        return FactsInfoLocalDbDataSource(factsInfoDb.factsInfoDao())
    }

    @Provides
    @Singleton
    fun provideFactImageLocalDataSource(
        @ApplicationContext context: Context,
        ioDispatcher: CoroutineDispatcher,
    ): FactImageLocalDataSource {
        // Adding a second unqualified CoroutineDispatcher binding would make Dagger fail with a
        // duplicate binding.
        return FactImageLocalDataSource(context, ioDispatcher)
    }

    @Provides
    @Singleton
    fun provideFactImageRemoteDataSource(
        firebaseStorage: FirebaseStorage,
        ioDispatcher: CoroutineDispatcher,
    ): FactImageRemoteDataSourceInterface {
        // Callers request the interface type, so the implementation is swapped only here.
        return FactImageRemoteDataSource(firebaseStorage, ioDispatcher)
    }

    @Provides
    @Singleton
    fun provideFactsIdsPositionLocalDataSource(
        @ApplicationContext context: Context
    ): FactsIdsPositionLocalDataSource {
        // One instance is shared by both repositories in RepositoryModule.
        return FactsIdsPositionLocalDataSource(context)
    }

}
