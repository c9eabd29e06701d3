/*
 * Provides the app-wide singletons: two Room databases, the default FirebaseStorage instance and
 * the IO dispatcher. @Singleton means each provider runs at most once per SingletonComponent. The
 * tests call these functions directly to assemble the same objects by hand.
 */
package com.norlefen.di

import android.content.Context

import androidx.room.Room

import com.google.firebase.storage.FirebaseStorage
import com.norlefen.data.local.facts.factsdb.FactsDb
import com.norlefen.data.local.facts.factsinfodb.FactsInfoDb

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The databases, the image storage and the one unqualified CoroutineDispatcher of the graph.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Copied from the facts.db asset on first use.
     */
    @Provides
    @Singleton
    fun provideFactsDb(
        @ApplicationContext context: Context
    ): FactsDb {
        // Room copies the bundled asset only when no facts.db file exists yet, so later builds
        // open the copy already on the device.
        return Room.databaseBuilder(context, FactsDb::class.java, "facts.db")
            .createFromAsset("facts.db")
            .build()
    }

    @Provides
    @Singleton
    fun provideFactsInfoDb(
        @ApplicationContext context: Context
    ): FactsInfoDb {
        // Built with no asset, so this database starts empty.
        return Room.databaseBuilder(context, FactsInfoDb::class.java, "facts_info.db").build()
    }

    @Provides
    @Singleton
    fun provideFirebaseStorage(): FirebaseStorage {
        return FirebaseStorage.getInstance()
    }

    @Provides
    @Singleton
    fun provideIoDispatcher(): CoroutineDispatcher {
        // The tests pass this same dispatcher to the image data sources and to the repository.
        return Dispatchers.IO
    }
}
