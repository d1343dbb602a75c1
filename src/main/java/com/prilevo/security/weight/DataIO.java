/*
 * Declares the list operations a data container exposes to callers: adding, reading, replacing and
 * removing items by value or by index, plus whole-list access and size.
 */
package com.prilevo.security.weight;

import java.util.List;

/**
 * 对外数据接口协议规范
 */

public interface DataIO<T> {

    void add(T item);

    T get(int index);

    void addAt(int index, T item);

    void addAll(List<T> items);

    void addAllAt(int index, List<T> items);

    void replace(T oldItem, T newItem);

    void replaceAll(List<T> items);

    void replaceAt(int index, T item);

    void remove(T item);

    void removeAt(int index);

    void removeAll(List<T> items);

    boolean contains(T item);

    void clear();

    List<T> getAll();

    int getSize();
}
