/*
 * Extends the network User model with a save step that copies the parsed user into the local
 * database. It writes one user row, then replaces that user's address rows with the addresses
 * carried in this response. Both DAOs are taken from DbHelper.getInstance(context).
 */
package com.norriza.data.network.model.response;

import android.content.Context;

import com.norriza.data.db.DbHelper;
import com.norriza.data.db.dao.AddressDao;
import com.norriza.data.db.dao.UserDao;
import com.norriza.data.network.model.Address;
import com.norriza.data.network.model.User;

public class UserFullResponse extends User {
    /**
     * Call this only on a populated response. getProfile() and its profile picture must be
     * non-null, or the chained getters throw before any insert runs.
     */
    public void save(Context context) {
        UserDao userDao = DbHelper.getInstance(context).userDao();
        AddressDao addressDao = DbHelper.getInstance(context).addressDao();

        // This is fully qualified because the simple name User here means the imported network
        // superclass.
        com.norriza.data.db.model.User user = new com.norriza.data.db.model.User();
        user.setUserId(getUserId());
        user.setWorker(isWorker());
        user.setCraftyClub(isCraftyClub());
        user.setFirstName(getProfile().getFirstName());
        user.setLastName(getProfile().getLastName());
        user.setNickname(getProfile().getNickname());
        user.setProfilePictureFull(getProfile().getProfilePicture().getFull());
        user.setProfilePictureThumbnail(getProfile().getProfilePicture().getThumbnail());

        userDao.insert(user);

        // The delete by this user id runs before the loop, so the rows inserted next replace what
        // was stored. If getAddresses() is empty, the user ends with no address rows from this
        // call.
        addressDao.deleteByUserId(getUserId());
        // Each address is copied field by field into a new database row. The row is tagged with
        // the response's own user id, not an id read from the address.
        for (Address address : getAddresses()) {
            com.norriza.data.db.model.Address _address = new com.norriza.data.db.model.Address();
            _address.setUserId(getUserId());
            _address.setAddressId(address.getAddressId());
            _address.setName(address.getName());
            _address.setPrimary(address.isPrimary());
            _address.setCep(address.getCep());
            _address.setStreetName(address.getStreetName());
            _address.setStreetNumber(address.getStreetNumber());
            _address.setComplement(address.getComplement());
            _address.setDistrict(address.getDistrict());
            _address.setCity(address.getCity());
            _address.setState(address.getState());
            _address.setCountry(address.getCountry());
            addressDao.insert(_address);
        }
    }
}
