/*
 * Plain holder that pairs a name with an integer index.
 */
package com.ralderia.home.cloud;

class ItemInfo
{
    public String name;
    public int index;

    public ItemInfo(String name, int index)
    {
        this.name = name;
        this.index = index;
    }
}
