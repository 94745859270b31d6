/*
 * Declares the host application services that the plugin imports from the OSGi container. Each
 * field carries @ComponentImport, which the Atlassian spring scanner reads to generate an import
 * for that service type. That import makes the type injectable into the plugin's other components.
 * The class has no logic and its fields are not read here; only the annotated declarations matter,
 * so removing a field can remove an import that another component relies on.
 */
package com.lorletec.jira.plugins.automation.bootstrap;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.cache.CacheManager;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.bc.issue.watcher.WatcherService;
import com.atlassian.jira.bc.project.component.ProjectComponentManager;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.config.properties.JiraProperties;
import com.atlassian.jira.event.type.EventTypeManager;
import com.atlassian.jira.issue.AttachmentManager;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.customfields.manager.GenericConfigManager;
import com.atlassian.jira.issue.customfields.persistence.CustomFieldValuePersister;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.issue.label.LabelManager;
import com.atlassian.jira.issue.search.SearchProvider;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.mention.MentionFinder;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.template.VelocityTemplatingEngine;
import com.atlassian.jira.template.soy.SoyTemplateRendererProvider;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.jira.web.FieldVisibilityManager;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.plugin.spring.scanner.annotation.component.Scanned;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.plugin.webresource.WebResourceUrlProvider;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;
import com.atlassian.sal.api.user.UserManager;
import com.atlassian.servicedesk.api.customer.CustomerService;
import com.atlassian.servicedesk.api.organization.OrganizationService;
import com.atlassian.soy.renderer.SoyTemplateRenderer;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.webresource.api.assembler.PageBuilderService;

import org.springframework.stereotype.Component;

@Component
@Scanned
public class GeneralOsgiImports {

    /**
     * These fields are package-private and never assigned in this class. The scanner only needs
     * each declared type to create the import.
     */
    @ComponentImport
    JqlOperandResolver jqlOperandResolver;

    @ComponentImport
    PluginLicenseManager pluginLicenseManager;

    @ComponentImport
    VelocityRequestContextFactory velocityRequestContextFactory;

    @ComponentImport
    RendererManager rendererManager;

    @ComponentImport
    EventPublisher eventPublisher;

    @ComponentImport
    I18nHelper i18nHelper;

    @ComponentImport
    ActiveObjects activeObjects;

    @ComponentImport
    VelocityTemplatingEngine velocityTemplatingEngine;

    @ComponentImport
    WebResourceUrlProvider webResourceUrlProvider;

    @ComponentImport
    SoyTemplateRendererProvider soyTemplateRendererProvider;

    @ComponentImport
    PageBuilderService pageBuilderService;

    @ComponentImport
    ProjectComponentManager projectComponentManager;

    @ComponentImport
    LabelManager labelManager;

    @ComponentImport
    ProjectManager projectManager;

    @ComponentImport
    IssueManager issueManager;

    /**
     * This UserManager is the SAL interface from com.atlassian.sal.api.user, not a Jira manager,
     * and UserService below is the Jira one. An injection point must use exactly the imported
     * type.
     */
    @ComponentImport
    UserManager userManager;

    @ComponentImport
    UserService userService;

    @ComponentImport
    IssueService issueService;

    @ComponentImport
    CommentService commentService;

    @ComponentImport
    WorkflowManager workflowManager;

    /**
     * Also a SAL type: the cross-product plugin settings storage.
     */
    @ComponentImport
    PluginSettingsFactory pluginSettingsFactory;

    @ComponentImport
    BuildUtilsInfo buildUtilsInfo;

    @ComponentImport
    SearchProvider searchProvider;

    @ComponentImport
    JiraProperties jiraProperties;

    @ComponentImport
    MentionFinder mentionFinder;

    @ComponentImport
    WatcherService watcherService;

    @ComponentImport
    PermissionManager permissionManager;

    @ComponentImport
    JiraAuthenticationContext jiraAuthenticationContext;

    @ComponentImport
    EventTypeManager eventTypeManager;

    @ComponentImport
    CustomFieldManager customFieldManager;

    /**
     * Comes from the atlassian-cache library rather than a Jira package.
     */
    @ComponentImport
    CacheManager cacheManager;

    @ComponentImport
    SoyTemplateRenderer soyTemplateRenderer;

    @ComponentImport
    AttachmentManager attachmentManager;

    @ComponentImport
    CustomFieldInputHelper customFieldInputHelper;

    @ComponentImport
    CustomFieldValuePersister customFieldValuePersister;

    @ComponentImport
    GenericConfigManager genericConfigManager;

    @ComponentImport
    FieldVisibilityManager fieldVisibilityManager;

    @ComponentImport
    IssueIndexManager issueIndexManager;

    /**
     * CustomerService and OrganizationService come from the service desk API packages rather than
     * from core Jira.
     */
    @ComponentImport
    CustomerService customerService;

    @ComponentImport
    OrganizationService organizationService;
}
