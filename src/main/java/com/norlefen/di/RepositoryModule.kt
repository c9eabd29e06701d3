/*
 * Builds the app and facts repositories from the singleton data sources and exposes them only
 * through their interface types. Both repositories receive the same
 * FactsIdsPositionLocalDataSource instance, so they work on one shared position store.
 * FactsRepository alone gets the DAO-backed sources, both image sources and the dispatcher.
 */
package com.norlefen.di

import android.content.Context

import com.norlefen.data.local.app.AppLocalDataSource
import com.norlefen.data.local.facts.FactImageLocalDataSource
import com.norlefen.data.local.facts.FactsIdsPositionLocalDataSource
import com.norlefen.data.local.facts.FactsInfoLocalDbDataSource
import com.norlefen.data.local.facts.FactsLocalDbDataSource
import com.norlefen.data.remote.FactImageRemoteDataSourceInterface
import com.norlefen.data.repository.app.AppRepository
import com.norlefen.data.repository.app.AppRepositoryInterface
import com.norlefen.data.repository.facts.FactsRepository
import com.norlefen.data.repository.facts.FactsRepositoryInterface

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun provideAppRepository(
        @ApplicationContext context: Context,
        appLocalDataSource: AppLocalDataSource,
        idsPositionLocalDataSource: FactsIdsPositionLocalDataSource
    ): AppRepositoryInterface {
        // Arguments are positional, so their order must match the AppRepository constructor.
        return AppRepository(
            context,
            appLocalDataSource,
            idsPositionLocalDataSource
        )
    }

    @Provides
    @Singleton
    fun provideFactsRepository(
        @ApplicationContext context: Context,
        factsLocalDbDataSource: FactsLocalDbDataSource,
        factsInfoLocalDbDataSource: FactsInfoLocalDbDataSource,
        factsImageLocalDataSource: FactImageLocalDataSource,
        factsImageRemoteDataSource: FactImageRemoteDataSourceInterface,
        factsIdsPositionLocalDataSource: FactsIdsPositionLocalDataSource,
        ioDispatcher: CoroutineDispatcher
    ): FactsRepositoryInterface {
        // Positional again; the local and remote image sources must keep their slots, as must the
        // two DAO-backed sources.
        return FactsRepository(
            context, factsLocalDbDataSource, factsInfoLocalDbDataSource,
            factsImageLocalDataSource, factsImageRemoteDataSource, factsIdsPositionLocalDataSource,
            ioDispatcher
        )
    }

}
