/*
 * Declares an empty class with no fields or methods.
 */
package com.talletia.truemeet.app.common;

public class Constants
{
}
