/*
 * Holds a payer's name, contact details and one-line address, set once in the constructor. It is
 * Serializable, so it can travel in a Bundle or Intent extra. The payment flows pass it on as the
 * shipping details of a PaymentResponse, and the Worldpay flow sends it with the 3-D Secure
 * authentication.
 */
package com.alnomex.paymentsdk.base.objects;

import java.io.Serializable;

/**
 * Name, contact and address of the payer, as a provider or wallet returns them.
 */
public class CustomerDetails implements Serializable {
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String phone;
    private final String addressLine1;
    private final String city;
    private final String postcode;

    /**
     * No value is checked, so any field may be null or empty.
     */
    public CustomerDetails(String firstName, String lastName, String email, String phone, String addressLine1, String city, String postcode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.postcode = postcode;
    }

    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getAddressLine1() { return addressLine1; }
    public String getCity() { return city; }
    public String getPostcode() { return postcode; }
}
