/*
 * Adds no members, so it serializes exactly as the Address it extends.
 */
package com.norriza.data.network.model.request;

import com.norriza.data.network.model.Address;

public class UserAddressRequest extends Address {

}
