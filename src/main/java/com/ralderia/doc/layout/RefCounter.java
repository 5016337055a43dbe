/*
 * Keeps an integer reference count for a task listener; the count has no bounds, so increments and
 * decrements must be paired.
 */
package com.ralderia.doc.layout;

abstract class RefCounter implements TaskListener
{
    int refCount;

    int getRefCount()
    {
        return refCount;
    }

    void increment()
    {
        refCount++;
    }

    void decrement()
    {
        refCount--;
    }
}
