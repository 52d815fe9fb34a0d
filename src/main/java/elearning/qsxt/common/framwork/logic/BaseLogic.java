package elearning.qsxt.common.framwork.logic;

/**
 * Logic基类：结果以Message发给所有已注册的Handler（见 elearning.common.framwork.logic.BaseLogic）
 */
public class BaseLogic extends elearning.common.framwork.logic.BaseLogic implements ILogic {
}
