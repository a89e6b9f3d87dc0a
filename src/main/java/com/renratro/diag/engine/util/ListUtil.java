/*
 * Provides list helpers built on Function and Action1: mapping, mapping with null results dropped,
 * filtering, per-item actions, integer sequences, and a first-match lookup that returns an Option.
 * Each helper that returns a list builds a new ArrayList and does not itself modify the input.
 */
package com.renratro.diag.engine.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

  @NonNull
  public static <A, B> List<B> compactMap(
      @NonNull List<A> itemList, @NonNull Function<A, B> mapFunction) {
    List<B> list = new ArrayList<>(itemList.size());
    for (A item : itemList) {
      B newItem = mapFunction.apply(item);
      // Null results from mapFunction are skipped, so the output may be shorter than the input.
      if (newItem != null) {
        list.add(newItem);
      }
    }
    return list;
  }

  public static <A> void forEach(
      @NonNull List<A> itemList, @NonNull Action1<A> forEachFunction) {
    for (A item : itemList) {
      forEachFunction.execute(item);
    }
  }

  @NonNull
  public static <A> List<A> filter(
      @NonNull List<A> itemList, @NonNull Function<A, Boolean> filterFunction) {
    List<A> list = new ArrayList<>(itemList.size());
    for (A item : itemList) {
      if (filterFunction.apply(item)) {
        list.add(item);
      }
    }
    return list;
  }

  @NonNull
  public static <A, B> List<B> map(
      @NonNull List<A> itemList, @NonNull Function<A, B> mapFunction) {
    List<B> list = new ArrayList<>(itemList.size());
    for (A item : itemList) {
      B newItem = mapFunction.apply(item);
      list.add(newItem);
    }

    return list;
  }

  /**
   * Produces end consecutive values starting at start, so end acts as a count: range(5, 3) gives
   * [5, 6, 7]. A negative end makes the ArrayList constructor throw.
   */
  public static List<Integer> range(int start, int end) {
    ArrayList<Integer> integers = new ArrayList<>(end);
    for (int i = 0; i < end; i++) {
      integers.add(start + i);
    }
    return integers;
  }

  @NonNull
  public static <A> Option<A> first(
      @NonNull List<A> itemList, @NonNull Function<A, Boolean> predicateFunction) {
    for (A item : itemList) {
      if (predicateFunction.apply(item)) {
        return Option.some(item);
      }
    }

    return Option.none();
  }
}
