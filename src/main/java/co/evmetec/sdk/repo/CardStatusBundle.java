/*
 * Mutable holder grouping a card status, predefined top-up status data and pre-order contracts;
 * fields start null and it has no logic.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.network.v1.models.PreOrderContractV1;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;
import co.evmetec.sdk.network.v1.responses.PredefinedTopupStatusResponseBody;

import java.util.ArrayList;

public class CardStatusBundle {
    public MivaraCardStatus status;
    public PredefinedTopupStatusResponseBody.Data data;
    public ArrayList<PreOrderContractV1> contracts;
}
