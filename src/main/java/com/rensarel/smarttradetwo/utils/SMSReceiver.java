/*
 * Declares an empty class with no fields or methods.
 */
package com.rensarel.smarttradetwo.utils;

public class SMSReceiver{
}
