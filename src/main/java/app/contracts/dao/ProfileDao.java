package app.contracts.dao;

import u1.ProfileHolder;

public interface ProfileDao {

    ProfileHolder getProfiles();
}
