package app.diag.tasks;

// WifiStateCallback's fetchConfig, Firebase Remote Config's fetch continuation: a library internal
// kept out of the build.


import configerror.FetchClientException;
import configerror.FetchException;

import configfetch.ConfigFetcher;
import configfetch.ConfigSnapshot;
import configfetch.ConfigStore;
import configfetch.FetchOutcome;
import configfetch.StoreWriteCall;

import configstore.StoreContinuation;

import fetchresult.OutcomeContinuation;

import installations.AuthToken;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import task.Task;
import task.TaskContinuation;

import taskutil.TaskUtils;

public final class WifiStateCallbackLibrary implements TaskContinuation {
   public final Object target;
   public final Object firstArg;
   public final Object secondArg;
   public final Object thirdArg;
   public final Object fourthArg;

   public WifiStateCallbackLibrary(Object target, Object firstArg, Object secondArg, Object thirdArg, Object fourthArg) {
    super();
    this.target = target;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
    this.fourthArg = fourthArg;
}

   @Override
   public Object fetchConfig(Task task) {
    Date date = (Date)this.thirdArg;
    HashMap params = (HashMap)this.fourthArg;
    ConfigFetcher fetcher = (ConfigFetcher)this.target;
    Task idTask = (Task)this.firstArg;
    // Fails before fetching if either Installations task failed, keeping the original exception as
    // the cause.
    if (!idTask.isSuccessful()) {
       return TaskUtils.forException(new FetchClientException("Firebase Installations failed to get installation ID for fetch.", idTask.getException()));
    }
    Task tokenTask = (Task)this.secondArg;
    if (!tokenTask.isSuccessful()) {
       return TaskUtils.forException(new FetchClientException("Firebase Installations failed to get installation auth token for fetch.", tokenTask.getException()));
    }
    String installationId = (String)idTask.getResult();
    String token = ((AuthToken)tokenTask.getResult()).token;
    try {
       FetchOutcome outcome = fetcher.fetch(installationId, token, date, params);
       // A nonzero status returns the outcome unchanged and writes nothing to the store.
       if (outcome.status != 0) {
          return TaskUtils.forResult(outcome);
       }
       // Store the fetched configs before completing with the outcome.
       ConfigStore store = fetcher.store;
       ConfigSnapshot configs = outcome.configs;
       StoreWriteCall writeCall = new StoreWriteCall(0, store, configs);
       Executor executor = store.executor;
       // Writes the configs and runs the store continuation on the store executor, then completes
       // with the outcome on the fetcher's executor; the outcome task fails if either store step
       // fails.
       return TaskUtils.call(executor, writeCall).chain(executor, new StoreContinuation(1, store, configs)).chain(fetcher.executor, new OutcomeContinuation(outcome, 1));
    } catch (FetchException e) {
       return TaskUtils.forException(e);
    }
}

}
