/*
 * Declares an empty final class with no fields or methods.
 */
package com.norteren.appbuilder2.easyapp;

public final class ImportApp$TheTask$$ExternalSyntheticBackport0 {
}
