/*
 * Socket connection interceptor whose intercept answers false for every action, error code and
 * error text.
 */
package com.project.network.socket;

import com.project.network.action.Actions;

import engine.android.framework.network.ConnectionStatus;

public class SocketInterceptor implements ConnectionStatus.ConnectionInterceptor, Actions {
	@Override
	public boolean intercept(String action, int errorCode, Object errorText) {
		return false;
	}
}
