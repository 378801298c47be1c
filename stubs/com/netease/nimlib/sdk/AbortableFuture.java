// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.AbortableFuture): the pending answer of a long SDK call (login).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
