/*
 * Loads one country's podcasts off the main thread and publishes the result as LiveData that holds
 * loading, success or failure. Creating the ViewModel starts the first load. Each load posts
 * Loading from an io thread, looks up the country in the app database, asks the repository for
 * podcasts, and delivers the result on the main thread. Subscriptions are collected and disposed
 * when the ViewModel is cleared. The nested Factory passes the country code and repository into
 * the constructor.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlano.android.lifecycle.getReadOnly
import com.tordato.countryradios.CountryRadiosApplication
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import model.Country
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class PodcastsListViewModel(
        private val countryCode: String,
        private val repository: PodcastsRepository
) : ViewModel() {
    private val mutablePodcasts = MutableLiveData<AppAsyncRequest<List<Podcast>>>()
    /**
     * Observers see a read-only view; only this class writes to mutablePodcasts.
     */
    val podcasts: LiveData<AppAsyncRequest<List<Podcast>>> = mutablePodcasts.getReadOnly()

    private val compositeDisposable = CompositeDisposable()

    init {
        loadData()
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    fun loadData() {
        Single.fromCallable {
            // postValue is used because this runs on an io thread, where setting the value
            // directly is not allowed.
            mutablePodcasts.postValue(AppAsyncRequest.Loading)
            getPodcastsFromRepository()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            mutablePodcasts.value = AppAsyncRequest.Failed(it)
                        },
                        onSuccess = {
                            mutablePodcasts.value = AppAsyncRequest.Success(it)
                        }
                ).also {
                    // Each loadData call adds a new subscription and does not cancel an earlier
                    // one that is still running.
                    compositeDisposable.add(it)
                }
    }

    private fun getPodcastsFromRepository(): List<Podcast> {
        // If the code matches no country, !! throws inside fromCallable, and the error reaches
        // onError as Failed.
        val country = Country.getByCode(
                CountryRadiosApplication.getInstance().database,
                countryCode
        )!!

        // Asks the repository using the code stored on the database row, not the constructor
        // string.
        return repository.getPodcasts(country.code)
    }

    class Factory(
            val countryCode: String,
            val repository: PodcastsRepository
    ) : ViewModelProvider.Factory {
        /**
         * Always builds a PodcastsListViewModel, whatever modelClass asks for; the cast is
         * unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PodcastsListViewModel(
                    countryCode,
                    repository
            ) as T
        }
    }
}
