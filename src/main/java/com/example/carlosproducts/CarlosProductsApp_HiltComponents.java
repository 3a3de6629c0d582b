/*
 * Declares the application's Dagger/Hilt component tree: one root, SingletonC, and seven
 * subcomponents under it. A parent gets a child only by listing a builder module whose
 * subcomponents attribute names that child; the module then binds the child's Builder to Hilt's
 * matching builder interface. The tree is SingletonC over ServiceC and ActivityRetainedC,
 * ActivityRetainedC over ActivityC and ViewModelC, ActivityC over FragmentC and ViewC, and
 * FragmentC over ViewWithFragmentC. Each component also implements entry-point interfaces through
 * which Hilt's managers fetch the next builder down, so components are built from the root
 * outward.
 */
package com.example.carlosproducts;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.example.carlosproducts.di.AppModule;
import com.example.carlosproducts.di.DaoModule;
import com.example.carlosproducts.di.NetworkModule;
import com.example.carlosproducts.di.RepositoryModule;
import com.example.carlosproducts.di.StorageModule;
import com.example.carlosproducts.di.UploaderModule;
import com.example.carlosproducts.schedule.ImageSyncWorker_HiltModule;
import com.example.carlosproducts.schedule.MasterSyncWorker_HiltModule;
import com.example.carlosproducts.schedule.OrderUploadWorker_HiltModule;
import com.example.carlosproducts.ui.changepassword.ChangePasswordViewModel_HiltModules;
import com.example.carlosproducts.ui.compensation.CompensationViewModel_HiltModules;
import com.example.carlosproducts.ui.customer.AddCustomerViewModel_HiltModules;
import com.example.carlosproducts.ui.customer.CustomerViewModel_HiltModules;
import com.example.carlosproducts.ui.favourites.FavouritesViewModel_HiltModules;
import com.example.carlosproducts.ui.initialsync.InitialSyncViewModel_HiltModules;
import com.example.carlosproducts.ui.login.LoginViewModel_HiltModules;
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel_HiltModules;
import com.example.carlosproducts.ui.orderlist.OrderViewModel_HiltModules;
import com.example.carlosproducts.ui.productlist.ProductViewModel_HiltModules;
import com.example.carlosproducts.ui.promocoes.PromocoesViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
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
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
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

/**
 * Holds only nested types; Dagger reads the annotations on those nested modules and components,
 * and the outer class carries none.
 */
public final class CarlosProductsApp_HiltComponents {
  /**
   * Private and empty so the holder is never instantiated; every member is a static nested type or
   * interface.
   */
  private CarlosProductsApp_HiltComponents() {
  }

  /**
   * SingletonC lists this module, which makes ActivityRetainedC a child of the root and gives it
   * every singleton binding.
   */
  @Module(
      subcomponents = CarlosProductsApp_HiltComponents.ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * ActivityRetainedC lists this module, so each ActivityC is created under an activity-retained
   * instance and sees its bindings as well as the root's.
   */
  @Module(
      subcomponents = CarlosProductsApp_HiltComponents.ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Type-checks only because ActivityC.Builder extends ActivityComponentBuilder; the same
     * pairing holds for every builder module in this class.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * SingletonC lists this module, so ServiceC hangs directly off the root and sees no activity,
   * fragment or view-model bindings.
   */
  @Module(
      subcomponents = CarlosProductsApp_HiltComponents.ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC rather than ActivityC, so ViewModelC can see activity-retained and
   * singleton bindings but none that ActivityC adds.
   */
  @Module(
      subcomponents = CarlosProductsApp_HiltComponents.ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * ActivityC lists this module, placing ViewC under the activity component.
   */
  @Module(
      subcomponents = CarlosProductsApp_HiltComponents.ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * ActivityC lists this module, so each FragmentC inherits the bindings of its activity
   * component.
   */
  @Module(
      subcomponents = CarlosProductsApp_HiltComponents.FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * FragmentC lists this module, so ViewWithFragmentC, unlike ViewC, sits under a fragment and can
   * see fragment-level bindings.
   */
  @Module(
      subcomponents = CarlosProductsApp_HiltComponents.ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * ActivityRetainedC carries one KeyModule for each of the eleven view models, while ViewModelC
   * carries the matching BindsModule for the same eleven; the two lists are kept paired, so adding
   * or removing a view model means editing both. The saved-state and lifecycle modules also live
   * at this level, under the root.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          AddCustomerViewModel_HiltModules.KeyModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          CompensationViewModel_HiltModules.KeyModule.class,
          CustomerViewModel_HiltModules.KeyModule.class,
          FavouritesViewModel_HiltModules.KeyModule.class,
          InitialSyncViewModel_HiltModules.KeyModule.class,
          OrderLineViewModel_HiltModules.KeyModule.class,
          OrderViewModel_HiltModules.KeyModule.class,
          ProductViewModel_HiltModules.KeyModule.class,
          PromocoesViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements GeneratedComponent,
      ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    // The empty body is intentional: every builder method is inherited from
    // ActivityRetainedComponentBuilder, and Dagger implements this interface for
    // ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements GeneratedComponent,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, MainActivity_GeneratedInjector {
    // Inherits everything from ActivityComponentBuilder; ActivityCBuilderModule aliases this type
    // to that interface.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements GeneratedComponent, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    /**
     * Empty for the same reason as the other builders: all methods come from
     * FragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewC lists no modules, so it adds no bindings of its own and only exposes what ActivityC and
   * its ancestors provide.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements GeneratedComponent, ViewComponent {
    /**
     * All builder methods are inherited from ViewComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements GeneratedComponent,
      ViewWithFragmentComponent {
    /**
     * All builder methods are inherited from ViewWithFragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          LoginViewModel_HiltModules.BindsModule.class,
          AddCustomerViewModel_HiltModules.BindsModule.class,
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          CompensationViewModel_HiltModules.BindsModule.class,
          CustomerViewModel_HiltModules.BindsModule.class,
          FavouritesViewModel_HiltModules.BindsModule.class,
          InitialSyncViewModel_HiltModules.BindsModule.class,
          OrderLineViewModel_HiltModules.BindsModule.class,
          OrderViewModel_HiltModules.BindsModule.class,
          ProductViewModel_HiltModules.BindsModule.class,
          PromocoesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // All builder methods are inherited from ViewModelComponentBuilder; ViewModelCBuilderModule
    // aliases this type to that interface.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements GeneratedComponent, ServiceComponent {
    /**
     * All builder methods are inherited from ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          DaoModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ImageSyncWorker_HiltModule.class,
          MasterSyncWorker_HiltModule.class,
          NetworkModule.class,
          OrderUploadWorker_HiltModule.class,
          RepositoryModule.class,
          StorageModule.class,
          UploaderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements GeneratedComponent,
      CarlosProductsApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      SingletonComponent {
  }
}
