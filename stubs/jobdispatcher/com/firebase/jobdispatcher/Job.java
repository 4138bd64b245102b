/*
 * Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves.
 * Only the members the app calls; jobs run on the platform JobScheduler.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {
    static final int FOREVER = 2;
    static final int ON_UNMETERED_NETWORK = 1, ON_ANY_NETWORK = 2, DEVICE_CHARGING = 4, DEVICE_IDLE = 8;

    Class<? extends JobService> service;
    String tag;
    boolean recurring, replaceCurrent;
    int lifetime = 1;
    Trigger trigger = Trigger.executionWindow(0, 30);
    RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
    int[] constraints = {ON_ANY_NETWORK};
    Bundle extras;

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {
        private final Job job = new Job();

        public Builder setService(Class<? extends JobService> service) {
            job.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            job.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            job.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            job.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            job.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            job.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            job.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            job.constraints = constraints;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            job.extras = extras;
            return this;
        }

        /**
         * Returns the builder's single job without any check, so later setter calls still change a
         * job already built. The library's build() instead rejects a job that lacks a service or a
         * tag.
         */
        public Job build() {
            return job;
        }
    }
}
