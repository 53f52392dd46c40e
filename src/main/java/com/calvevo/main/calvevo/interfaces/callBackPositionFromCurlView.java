/*
 * Declares a one-method callback that receives an int position from its caller.
 */
package com.calvevo.main.calvevo.interfaces;

public interface callBackPositionFromCurlView
{
        void getCurlViewPosition(int position);
}
