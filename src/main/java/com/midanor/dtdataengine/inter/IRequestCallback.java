package com.midanor.dtdataengine.inter;

import com.midanor.dtdataengine.info.ErrorMessage;

/**
 * Answer of one repository request: the parsed response on success, the error text otherwise.
 */
public interface IRequestCallback<T> {

    void onFetchSuccess(T data);

    void onFetchFail(ErrorMessage errorMessage);
}
