/*
 * Builds a presentation reconciler with one damager-repairer over the shared SQL scanner,
 * registered only for the default content type, so the whole document is coloured by the same
 * rules.
 */
package com.ibm.etools.subuilder.editor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/**
 * Configures the routine editor's viewer: the routine's text is coloured by the scanner of the
 * editor environment.
 */
public class RoutineSourceViewerConfiguration extends SourceViewerConfiguration {

	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		// The scanner stays null until RoutineEditorEnvironment.connect has run, so an editor must
		// connect before its viewer is configured.
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(RoutineEditorEnvironment.getSQLCodeScanner());
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
		return reconciler;
	}
}
