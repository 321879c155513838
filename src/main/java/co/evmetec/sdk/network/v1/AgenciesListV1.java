package co.evmetec.sdk.network.v1;

import P4.c_2;

import java.util.ArrayList;

public class AgenciesListV1 {

    @c_2("agencies")
    public ArrayList<AgencyV1> agencies;

}
