/*
 * Declares a public class with no fields or methods of its own.
 */
package com.welsazo.android.learnenglishword.aa.model;

public class Empty {
}
