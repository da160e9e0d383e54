package com.telmezo.android.radio.share
