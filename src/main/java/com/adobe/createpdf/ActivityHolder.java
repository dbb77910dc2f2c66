/*
 * Holds one CreatePDF activity in a final field set when constructed.
 */
package com.adobe.createpdf;

final class ActivityHolder {
    final CreatePDF activity;

    ActivityHolder(CreatePDF activity) {
        this.activity = activity;
    }
}
