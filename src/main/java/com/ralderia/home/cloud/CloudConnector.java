package com.ralderia.home.cloud;

/**
 * A generic interface for cloud service connector.
 *
 */
public interface CloudConnector
{
     /**
      * Signs in for the given source and user and returns the resulting entry.
      */
     public CloudEntry login(String sourceId, String userId);
     public void logout();
}
