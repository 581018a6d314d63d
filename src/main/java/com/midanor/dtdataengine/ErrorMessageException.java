/*
 * Checked exception that carries an ErrorMessage object up through throws clauses; it sets no
 * message text or cause of its own.
 */
package com.midanor.dtdataengine;

import com.midanor.dtdataengine.info.ErrorMessage;

public class ErrorMessageException extends Exception {

    private ErrorMessage mErrorMessage;

    public ErrorMessageException(ErrorMessage errorMessage) {
        mErrorMessage = errorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public ErrorMessage getErrorMessage() {
        return mErrorMessage;
    }

}
