package com.gx.webpage.framework.util.script;

import bsh.Interpreter;

/**
 * 执行Java语法的BeanShell脚本，返回脚本的值（顶层的return语句或最后一个表达式）
 */
public class RunScript
{
	private RunScript()
	{
	}

	/**
	 * @param script 脚本
	 * @param type 返回值的类型，例如new Object()或""
	 */
	public static <T> T runScript(String script, T type) throws Exception
	{
		return (T) new Interpreter().eval(script);
	}
}
