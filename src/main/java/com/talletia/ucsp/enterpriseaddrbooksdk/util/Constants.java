/*
 * Declares an empty public class with no fields or methods.
 */
package com.talletia.ucsp.enterpriseaddrbooksdk.util;

public class Constants {
}
