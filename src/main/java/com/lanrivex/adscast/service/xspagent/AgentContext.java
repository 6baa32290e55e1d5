package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.ByteStream;
import com.lanrivex.adscast.transport.HttpClient2;

/***************
 * 给XSP中的类提供全局的service，transport，
 * 以及当前的会话。
 *
 */
public final class AgentContext {
    /**
     * Created on the first getInstance call. Objects made with the public constructor are separate
     * and do not share this state.
     */
    private static AgentContext instance = null;
    /**
     * Null until setTransport is called.
     */
    private HttpClient2 transport = null;
    private ByteStream service = null;
    /**
     * Every XspAgent constructor overwrites this, so it holds the session of the most recently
     * built agent.
     */
    private AdEvent currentSession = null;
    
    public AgentContext(){
    	this.service = new ByteStream();
    }
    
    public static final AgentContext getInstance(){
    	if(instance == null){
    		instance = new AgentContext();
    	}
    	return instance;
    }
    
    public final HttpClient2 getTransport() {
    	return transport;
    }

    public final void setTransport(HttpClient2 transport) {
    	this.transport = transport;
    }

    public final ByteStream getService() {
    	return service;
    }

    public final void setCurrentSession(AdEvent session) {
    	this.currentSession = session;
    }

    public final AdEvent getCurrentSession() {
    	return currentSession;
    }

}
