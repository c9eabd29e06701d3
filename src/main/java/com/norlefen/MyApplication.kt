/*
 * Makes the application Hilt's entry point for app-wide dependency injection.
 */
package com.norlefen

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MyApplication : Hilt_MyApplication()
