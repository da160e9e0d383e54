/*
 * Answers every analyzer-process query with false, whatever application it is built with.
 */
package com.telmezo.android.radio.leakcanary

import android.app.Application

class LeakCanaryUtil(application: Application) {

    fun isInAnalyzerProcess(): Boolean {
        return false
    }
}
