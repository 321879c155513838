package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;

@Keep
public class MivaraReformAreaV1 {

    @c_2("map")
    public String map;
    @c_2("reformAreas")
    public ArrayList<ReformAreaV1> reformAreas;

    public static class ReformAreaV1 {

        @c_2("id")
        public int id;
        @c_2("code")
        public float code;
        @c_2("name")
        public String name;
        @c_2("metropolin")
        /*package*/ int metropolin;
        @c_2("settlements")
        /*package*/ String settlements;

        public ArrayList<String> getSettlements() {
            ArrayList<String> settlementsArrayList = new ArrayList<>();
            settlementsArrayList.addAll(Arrays.asList(settlements.replace("{", "").replace("}", "").split(",")));
            return settlementsArrayList;
        }

    }

}
