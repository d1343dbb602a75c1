/*
 * Declares two payment entry points; only aliPay receives order information.
 */
package com.prilevo.security.weight;

public interface IPayView {

    void aliPay(String orderInfo);

    void wchatPay();

}
