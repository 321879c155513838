package app.contracts.dao;

import java.util.List;

import u1.AgencyInfo;

public abstract class OperatorDao {
    public abstract void insert(List<AgencyInfo> operators);
}
