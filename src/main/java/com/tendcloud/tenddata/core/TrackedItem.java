/*
 * Plain mutable holder for a name, a count and an enabled flag.
 */
package com.tendcloud.tenddata.core;

final class TrackedItem
{
  public String name;
  public int count;
  public boolean enabled;

  public TrackedItem() {
  }

  public TrackedItem(String name) {
    this.name = name;
  }
}
