/*
 * Declares the Dagger component tree that Hilt uses to inject the application, its activities,
 * fragments, views, services and view models. The singleton root attaches the activity-retained
 * and service subcomponents; the retained component attaches the activity and view-model
 * subcomponents; the activity component attaches the fragment and view subcomponents; the fragment
 * component attaches the view-with-fragment subcomponent. Each parent learns of a child only
 * through one of the small builder modules declared first: its subcomponents attribute links the
 * child, and its binding exposes the child's builder under Hilt's generic builder type. A child
 * can use every binding of its ancestors, and each scope annotation caches instances per instance
 * of its component.
 */
package com.norlefen;

import com.norlefen.di.AppModule;
import com.norlefen.di.DataSourcesModule;
import com.norlefen.di.RepositoryModule;
import com.norlefen.ui.MainActivityViewModel_HiltModules;
import com.norlefen.ui.MainActivity_GeneratedInjector;
import com.norlefen.ui.NorleFenViewModel_HiltModules;
import com.norlefen.ui.tabs.categories.CategoriesViewModel_HiltModules;
import com.norlefen.ui.tabs.categories.CategoryDetailViewModel_HiltModules;
import com.norlefen.ui.tabs.favorites.FavoritesDetailViewModel_HiltModules;
import com.norlefen.ui.tabs.favorites.FavoritesViewModel_HiltModules;
import com.norlefen.ui.tabs.home.HomeViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import javax.inject.Singleton;

public final class MyApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested types are read by Dagger.
   */
  private MyApplication_HiltComponents() {
  }

  /**
   * Installed by FragmentC, so a ViewWithFragmentC can only be built beneath a fragment component.
   */
  @dagger.Module(
    subcomponents = MyApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Hilt's runtime asks for the generic ViewWithFragmentComponentBuilder; this binding hands it
     * this component's own Builder, and without it that request has no binding.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, making FragmentC its child so fragments see activity-scoped bindings.
   */
  @dagger.Module(
    subcomponents = MyApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC.Builder under the generic type requested through the
     * FragmentComponentBuilderEntryPoint that ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed by ActivityC, so views built from an activity get a ViewC under the activity
   * component rather than under a fragment.
   */
  @dagger.Module(
    subcomponents = MyApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ViewModelC is built from the retained component and
   * can use retained-scoped bindings.
   */
  @dagger.Module(
    subcomponents = MyApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Hilt's view-model factory creates a fresh ViewModelC per view model through this generic
     * builder type.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC shares the retained component's cached
   * objects.
   */
  @dagger.Module(
    subcomponents = MyApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by the root; the retained component is the only path from the root down to the
   * activity, fragment, view and view-model components.
   */
  @dagger.Module(
    subcomponents = MyApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Reached through the ActivityRetainedComponentBuilderEntryPoint that SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by the root, giving services their own branch directly under the singleton
   * component, outside any activity.
   */
  @dagger.Module(
    subcomponents = MyApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Root component: AppModule, DataSourcesModule and RepositoryModule contribute app-wide
   * bindings, ApplicationContextModule supplies the application context, and the two builder
   * modules attach the retained and service branches, so every subcomponent below can use these
   * bindings.
   */
  @Component(
    modules = {
        AppModule.class,
        ApplicationContextModule.class,
        DataSourcesModule.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        ActivityRetainedCBuilderModule.class,
        ServiceCBuilderModule.class,
        RepositoryModule.class
    }
  )
  @Singleton
  public abstract static class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Per-activity component; MainActivity_GeneratedInjector gives it the inject method for the main
   * activity, and the default view-model factory module and entry points let the activity obtain
   * Hilt's view-model factory.
   */
  @Subcomponent(
    modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        FragmentCBuilderModule.class,
        ViewCBuilderModule.class
    }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Obtained by Hilt's activity component manager through ActivityRetainedC's
    // ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Outlives activity recreation on configuration change. Each view model registered here by its
   * KeyModule has a matching BindsModule in ViewModelC; Hilt's factory creates a view model only
   * when both entries exist.
   */
  @Subcomponent(
    modules = {
        CategoriesViewModel_HiltModules.KeyModule.class,
        CategoryDetailViewModel_HiltModules.KeyModule.class,
        FavoritesDetailViewModel_HiltModules.KeyModule.class,
        FavoritesViewModel_HiltModules.KeyModule.class,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HomeViewModel_HiltModules.KeyModule.class,
        MainActivityViewModel_HiltModules.KeyModule.class,
        ActivityCBuilderModule.class,
        ViewModelCBuilderModule.class,
        NorleFenViewModel_HiltModules.KeyModule.class
    }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Requested from SingletonC as ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One instance per view model; the BindsModule entries place each view model into the map that
   * HiltViewModelFactory reads through ViewModelFactoriesEntryPoint, and ViewModelScoped objects
   * are shared only within that one view model.
   */
  @Subcomponent(
    modules = {
        CategoriesViewModel_HiltModules.BindsModule.class,
        CategoryDetailViewModel_HiltModules.BindsModule.class,
        FavoritesDetailViewModel_HiltModules.BindsModule.class,
        FavoritesViewModel_HiltModules.BindsModule.class,
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        HomeViewModel_HiltModules.BindsModule.class,
        MainActivityViewModel_HiltModules.BindsModule.class,
        NorleFenViewModel_HiltModules.BindsModule.class
    }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Adds no modules, so services receive only root bindings plus ServiceScoped caching.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Obtained through the ServiceComponentBuilderEntryPoint that SingletonC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Per-fragment component whose entry points give fragments Hilt's view-model factory and let
   * views created with a fragment context build a ViewWithFragmentC.
   */
  @Subcomponent(
    modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Requested through ActivityC's FragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * For views built from an activity context; it has no modules, so it adds only ViewScoped
   * caching over activity bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Shares the ViewScoped annotation with ViewC but sits under FragmentC, so its views also see
   * fragment bindings, and a ViewScoped instance is never shared between the two components.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Requested through FragmentC's ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
