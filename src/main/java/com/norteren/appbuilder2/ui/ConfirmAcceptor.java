/*
 * Receives a confirmation dialog's three outcomes, each with a Bundle.
 */
package com.norteren.appbuilder2.ui;

import android.os.Bundle;

public interface ConfirmAcceptor {

    void onConfirmed(Bundle args);
    void onDeclined(Bundle args);
    void onDismiss(Bundle args);

}
