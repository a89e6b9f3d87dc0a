package com.renratro.diag.execution;

/**
 * Has no members.
 */
public interface Schedulers {

}
