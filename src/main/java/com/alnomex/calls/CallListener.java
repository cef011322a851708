package com.alnomex.calls;

import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.IBasketableVisitor;

/**
 * Result of a server call made for one basket line (void, credit).
 */
public interface CallListener {
    void success(IBasketableVisitor.Basketable basketable, int quantity);

    void onError(ApiError apiError, IBasketableVisitor.Basketable basketable, int quantity);
}
