/*
 * Builds a POST request carrying a latitude, longitude, time zone and hash, executes it through
 * Connector, and returns the same APIModel with its outcome recorded in type. Successful calls
 * with a positive usetime are also reported as a timing hit through GAController.
 */
package controller;

import android.content.Context;

import api.APIModel;
import api.Connector;
import api.ConnectorType;
import api.RequestType;

import java.util.TimeZone;

import org.apache.http.conn.ConnectTimeoutException;

import tool.DeviceTool;

public class APIController {
    /**
     * Milliseconds: 1000 * 60 * 5 = 300000, handed to each Connector.
     */
    private int TIME_OUT = 1000 * 60 * 5;//5分鐘
    private Context mContext;
    private GAController ga;

    public APIController(Context context) {
        mContext = context;
        ga = new GAController(mContext);
    }

    public APIModel initLocation(String lat, String lng) {
        APIModel apiModel = new APIModel();
        apiModel.connectorType = ConnectorType.POST;
        apiModel.url = "http://api.service.example";
        apiModel.method = "initLocation";
        apiModel.setPostBody("lat", lat);
        apiModel.setPostBody("lng", lng);
        apiModel.setPostBody("timezone_name", TimeZone.getDefault().getID());
        apiModel.setPostBody("type", "1,0,0,1,0");
        // The hash input joins the two strings with dashes, e.g. lat "25.0" and lng "121.5" give
        // "25.0-121.5-YOUR_HASH_SALT" before MD5.
        apiModel.setPostBody("hash", DeviceTool.getMD5(lat + "-" + lng + "-YOUR_HASH_SALT"));

        try {
            Connector connector = new Connector(mContext, TIME_OUT);
            connector.execute(apiModel);
            apiModel.type = RequestType.COMPLETE;
            if (apiModel.usetime > 0) {
                // The request URL is passed as the timing variable, with no label.
                ga.sendUserTiming("API回應時間", apiModel.usetime, apiModel.url, null);
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            apiModel.type = RequestType.TIMEOUT;
        } catch (Exception e) {
            e.printStackTrace();
            apiModel.type = RequestType.ERROR;
        }
        return apiModel;
    }
}
