/*
 * Declares a single no-argument callback with no return value that implementers supply.
 */
package com.calvevo.main.calvevo.interfaces;

public interface callBackFromAdapter
{
    void setCallBack();
}
