package br.com.talrezo.user.posplug;

/**
 * A handler of the older kind, without data entry or menus.
 */
public interface LegacyPosInterface extends PosRequestHandler {
}
