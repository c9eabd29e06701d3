package com.norlefen

// maximum number of facts kept in memory
const val MAXIMUM_FACTS_IN_MEMORY = 10

// fact position from which ads are shown
const val SHOW_ADS_FACT_POSITION = 12

// fact position at which the "enjoying the app" dialog is shown
const val SHOW_ENJOYING_APP_DIALOG_FACT_POSITION = 25

// show an ad every 3 facts
const val FACTS_ADS_FREQUENCY = 3

// Image network call configurations
const val FACTS_IMAGES_CACHE_SIZE = 1024L * 1024L * 100L
/**
 * a zero value adds no wait before fetching remote images.
 */
const val FACTS_IMAGES_REMOTE_FETCH_DELAY = 0L

// REST API timeouts
const val REST_TIMEOUT = 15000L
