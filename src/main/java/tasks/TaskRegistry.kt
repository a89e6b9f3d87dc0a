package tasks

/** The app's tracker of running work: the disposables it can dispose of together. */
typealias TaskRegistry = io.reactivex.rxjava3.disposables.CompositeDisposable
