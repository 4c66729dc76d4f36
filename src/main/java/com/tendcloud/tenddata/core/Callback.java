/*
 * A one-method listener that the SDK's core classes implement to be told that work has finished.
 */
package com.tendcloud.tenddata.core;

/**
 * Told when a piece of SDK work has finished.
 */
public interface Callback
{
  void onComplete();
}
