package com.norteren.concurrent;

public final class R
{
    private R()
    {
    }
}
