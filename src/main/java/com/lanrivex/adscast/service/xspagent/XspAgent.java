package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.xspstack.ConnectException;
import com.lanrivex.adscast.service.xspstack.DisconnectException;
import com.lanrivex.adscast.service.xspstack.DisposalException;
import com.lanrivex.adscast.service.xspstack.ReceiveException;
import com.lanrivex.adscast.service.xspstack.SendException;
import com.lanrivex.adscast.service.xspstack.XspStackStep;

import java.util.ArrayList;

/**
 * <p>
 * 代理抽象父类
 * </p>
 */
public abstract class XspAgent{

	private AdEvent config = null; // 配置参数对象
	/**
	 * 30 * 1000 ms = 30 s, passed to XspStackConnect. The value is already set when the
	 * constructor calls initStacks.
	 */
	int timeoutMillis = 30*1000;
	ArrayList stacks; // 栈的集合

	/**
	 * 构造函数,
	 * 设置当前会话并初始化this.stacks 和 config 成员变量
	 * @param config Session配置参数类
	 */
	public XspAgent(AdEvent config) {
		this.config = config;
		// Each new agent replaces the shared current session, and does so before its steps are
		// built.
		AgentContext.getInstance().setCurrentSession(this.config);
		initStacks();
	}
	
	/**
	 * <p>把栈对象添加到stacks成员变量的末尾</p>
	 * @param iStack 待添加栈对象
	 */
	protected final void addStack(XspStackStep iStack){
		// Created lazily, so a subclass can null the list and then start a fresh one with
		// addStack.
		if(this.stacks == null){
			this.stacks = new ArrayList<XspStackStep>();
		}
		this.stacks.add(iStack);
	}
	
	/**
	 * 判断stacks成员变量是不是空指针或者没有成员
	 * @return 如果stacks是空指针或者没有成员,返回true,否则返回false
	 */
	protected final boolean hasNoStacks(){
		boolean ret = false;
		if(this.stacks == null || this.stacks.size() == 0){
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 各个子类,初始化栈对象集合,
	 * 并添加到成员变量stacks中
	 */
	protected abstract void initStacks();
		
	/**
	 * 依次执行栈上的各个命令
	 */
	public void observe() throws ConnectException, DisconnectException, DisposalException, ReceiveException, SendException {
		try {
			if (this.stacks == null) {
				throw new NullPointerException( "[MyXspAgent]iXspStack is NullPointer, not any XspStack");
			}
			// Steps run in insertion order. The first one that throws skips all later ones.
			for( int i = 0; i < this.stacks.size(); i++ ) {
				((XspStackStep)this.stacks.get( i )).execute();
			}
		} catch( Exception e ) {
			System.err.println("throw exception to super observe:" + e.getMessage());
			throw e;
		}
	}

}
