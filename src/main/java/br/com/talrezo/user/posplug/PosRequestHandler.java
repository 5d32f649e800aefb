package br.com.talrezo.user.posplug;

/**
 * The app's side of the user interface the POS library drives (data entry, menus). An app hands
 * in a ModernPosInterface or a LegacyPosInterface through User.iniciaModuloUser.
 */
public interface PosRequestHandler {
}
