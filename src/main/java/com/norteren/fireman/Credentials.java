/*
 * Holds a client ID and secret in static fields. initialize must run first: clientId() throws an
 * Error while the ID is unset, whereas clientSecret() just returns null.
 */
package com.norteren.fireman;

public class Credentials
{
    private static String clientId, clientSecret;

    public static String clientId()
    {
        if (clientId == null)
            throw new Error("Credentials are not initialized.");
        return clientId;
    }

    public static String clientSecret()
    {
        return clientSecret;
    }

    public static void initialize(String clientId, String clientSecret)
    {
        Credentials.clientId = clientId;
        Credentials.clientSecret = clientSecret;
    }
}
