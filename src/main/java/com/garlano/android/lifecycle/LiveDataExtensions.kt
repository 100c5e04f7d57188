/*
 * Exposes a MutableLiveData under its read-only LiveData type; nothing is copied.
 */
package com.garlano.android.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.getReadOnly(): LiveData<T> = this
